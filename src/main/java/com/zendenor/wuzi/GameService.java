/*
 * Holds the state and rules of a 9x9 ball-line game: a grid of colour codes (0 empty, 1 to 7 a
 * ball), the score, the selected cell and the three colours queued to drop next. startGame seeds
 * six random balls, fills the queue and zeroes the score. doScore clears lines of five or more
 * through a cell, donext drops the queued balls, and gameOver reads the board's fill level.
 * findPath searches from the cell stored by setChoose, so a valid selection must be set before it
 * is called.
 */
package com.zendenor.wuzi;

import java.util.ArrayList;
import java.util.Random;

/*
 * 引擎
 */
public class GameService {
	/*
	 * 格局,数字为图片类型 0:空  1,2,3,...为图片类型
	 */
	private int[][] map;
	/*
	 * 得分
	 */
	private int score = 0;
	/*
	 * 选中的小球
	 */
	private MyPoint choose = new MyPoint();
	/*
	 * 接下来的小球
	 */
	private int[] next = new int[3];
	/*
	 * 随机数
	 */
	private Random rand;
	/*
	 * 构造
	 */
	public GameService(){
		// Indexed map[x][y], with x the column that getXY returns first; getMap hands out this
		// same array, so changes made through it act on the live board.
		map = new int[9][9];
		rand = new Random();
	}
	/*
	 * 获取选中
	 */
	public MyPoint getChoose(){
		return this.choose;
	}
	/*
	 * 获取地图
	 */
	public int[][] getMap(){
		return this.map;
	}
	/*
	 * 获取地图上某一位
	 */
	public int getMapValue(int i,int j){
		return this.map[i][j];
	}
	/*
	 * 获取下一组小球
	 */
	public int[] getNext(){
		return this.next;
	}
	/*
	 * 获取得分
	 */
	public int getScore(){
		return this.score;
	}
	/*
	 * 从点击的位置获取图标的位置
	 */
	public int[] getXY(float x, float y){
		int iX = ((int)x) - GameConf.startX;
		int iY = ((int)y) - GameConf.startY;
		//判断是否在区域内 
		if(iX < 0 || iY < 0){
			return null;
		}
		// Example with w = 40: offset 81 gives cell 2, while offset 80 lies on a grid line and
		// gives cell 1; offset 0 gives -1 and is rejected below.
		int ix = getIndex(iX, GameConf.w);
		int iy = getIndex(iY, GameConf.w);

		if(ix < 0 || iy <0){
			return null;
		}else if(ix >= 9 || iy >= 9){
			return null;
		}else{
			return new int[]{ix,iy};
		}
	}
	/*
	 * 由坐标求格子序号,正好落在格线上时归入前一格
	 */
	private int getIndex(int wi,int w){
		if(wi % w == 0){
			return wi / w - 1;
		}else{
			return wi / w;
		}
	}
	/*
	 * 初始化地图,随机分布6个小球
	 */
	private void initMap(){
		// -1 means nothing is selected; GameView draws the highlight only when x >= 0.
		choose.x = -1;
		choose.y = -1;
		clearMap();
		int count = 0;
		// Retries random cells until six distinct empty ones are filled, so a new board always
		// holds exactly six balls.
		while(count < 6){
			int a = rand.nextInt(9);
			int b = rand.nextInt(9);
			if(map[a][b] == 0){
				map[a][b] = rand.nextInt(7)+1; 
				count++;
			}
		}
	}
	/*
	 * 清空地图
	 */
	private void clearMap(){
		for(int i = 0; i < 9; i++ ){
			for(int j = 0; j < 9; j++){
				map[i][j] = 0;
			}
		}
	}
	/*
	 * 随机数生成下一组小球
	 */
	private void changeNext() {
		next[0] = rand.nextInt(7)+1;
		next[1] = rand.nextInt(7)+1;
		next[2] = rand.nextInt(7)+1;
	}
	/*
	 * 加分
	 */
	public void addScore(int s){
		score += s;
	}
	/*
	 * 游戏结束
	 */
	public int gameOver(){
		// Counts empty cells: none left returns -1, a fully empty board returns 1, and anything in
		// between returns 0.
		int count = 0;
		for(int i = 0; i < 9; i++){
			for(int j = 0; j < 9; j++){
				if(map[i][j] == 0)
					count++;
			}
		}
		if(count == 0){
			return -1;//失败
		}else if(count == 9*9){
			return 1;//胜利
		}else{
			return 0;//不结束
		}
	}
	/*
	 * 设置选中
	 */
	public void setChoose(int x,int y){
		this.choose.x = x;
		this.choose.y = y;
	}
	/*
	 * 设置地图上某一位
	 */
	public void setMapValue(int i,int j,int v){
		this.map[i][j] = v;
	}
	/*
	 * 开始新游戏
	 */
	public void startGame(){
		initMap();
		changeNext();
		score = 0;
	}
	/*
	 * 走下一步
	 */
	public void donext() {
		int count = 0;
		// The loop ends only after three empty cells have received next[0..2] in order, so it
		// needs at least three free cells.
		while(count < 3){
			int a = rand.nextInt(9);
			int b = rand.nextInt(9);
			if(map[a][b] == 0){
				map[a][b] = next[count]; 
				count++;
			}
		}
		changeNext();
	}
	/*
	 * 加分规则 标记连成5个以上的同色小球并清除,返回清除的个数
	 */
	public int doScore(int ix,int iy) {
		// mark gathers the cells of every qualifying line, so a ball shared by two lines is
		// cleared and counted once; a row of five crossing a column of five at (ix, iy) gives sum
		// 9.
		boolean[][] mark = new boolean[9][9];
		// 纵向是否有连续
		int temp = map[ix][iy];
		int m = ix;
		int count = 1;
		// Each direction first slides m to the far end of the same-colour run, then walks back
		// counting, so m ends at the run's lowest index. For example, colour 3 in rows 2..6 with
		// ix = 4 climbs to 6, then descends to 2 with count 5. temp != 0 keeps an empty cell from
		// scoring.
		while(m+1 >= 0 && m+1 < 9 && iy >=0 && iy < 9 && map[m+1][iy] == temp && temp != 0){
			m++;
		}
		while(m-1 >= 0 && m-1 < 9 && iy >=0 && iy < 9 && map[m-1][iy] == temp && temp != 0){
			m--;
			count++;
		}
		if(count >= 5){
			//增标志位
			for(int i = 0; i < count; i++){
				mark[m+i][iy] = true;
			}
		}
		//横向是否有连续
		temp = map[ix][iy];
		m = iy;
		count = 1;
		while(ix >= 0 && ix < 9 && m+1 >= 0 && m+1 < 9 && map[ix][m+1] == temp && temp != 0){
			m++;
		}
		while(ix >= 0 && ix < 9 && m-1 >= 0 && m-1 < 9 && map[ix][m-1] == temp && temp != 0){
			m--;
			count++;
		}
		if(count >= 5){
			//增标志位
			for(int i = 0; i < count; i++){
				mark[ix][m+i] = true;
			}
		}
		//右斜是否有连续   \
		temp = map[ix][iy];
		m = ix;
		int n = iy;
		count = 1;
		while(m+1 >= 0 && m+1 < 9 && n+1 >=0 && n+1 < 9 && map[m+1][n+1] == temp && temp != 0){
			m++;
			n++;
		}
		while(m-1 >= 0 && m-1 < 9 && n-1 >=0 && n-1 < 9 && map[m-1][n-1] == temp && temp != 0){
			m--;
			n--;
			count++;
		}
		if(count >= 5){
			//增标志位
			for(int i = 0; i < count; i++){
				mark[m+i][n+i] = true;
			}
		}
		//左斜是否有连续  /
		temp = map[ix][iy];
		m = ix;
		n = iy;
		count = 1;
		while(m+1 >= 0 && m+1 < 9 && n-1 >=0 && n-1 < 9 && map[m+1][n-1] == temp && temp != 0){
			m++;
			n--;
		}
		while(m-1 >= 0 && m-1 < 9 && n+1 >=0 && n+1 < 9 && map[m-1][n+1] == temp && temp != 0){
			m--;
			n++;
			count++;
		}
		if(count >= 5){
			//增标志位
			for(int i = 0; i < count; i++){
				// On the / diagonal m ends smallest while n ends largest, so the run is marked
				// with x rising and y falling.
				mark[m+i][n-i] = true;
			}
		}
		//根据标志位去除
		int sum = 0;
		for(int i = 0; i < 9; i++ ){
			for(int j = 0; j < 9; j++){
				if(mark[i][j]){
					map[i][j] = 0;
					sum++;
				}
			}
		}
		// Returns only the number of cleared cells; the score is changed separately through
		// addScore.
		return sum;
	}
	/*
	 * 查找路径
	 */
	public ArrayList<MyPoint> findPath(MyPoint p) {
		// Breadth-first search over empty cells in four directions: path is the queue, p_ind its
		// read index, in its write index, and each entry's p is the queue index of the cell it
		// came from.
		boolean[][] mark = new boolean[9][9];
		MyPoint[] path = new MyPoint[100];
		path[0] = new MyPoint(choose.x, choose.y,-1);//起点为路径唯一元素
		mark[choose.x][choose.y] = true;
		int p_ind = 0;
		int in = 1;		
		MyPoint endP = null;
		loop:
		while(p_ind < in){
			MyPoint po = path[p_ind];
			// Only empty cells are enqueued, so an occupied target is never reached unless it is
			// the start cell, and the result is then empty.
			if(po.x == p.x && po.y == p.y){
				endP = po;
				break loop;
			}else{
				MyPoint a = new MyPoint(po.x-1,po.y,p_ind);
				MyPoint b = new MyPoint(po.x+1,po.y,p_ind);
				MyPoint c = new MyPoint(po.x,po.y-1,p_ind);
				MyPoint d = new MyPoint(po.x,po.y+1,p_ind);
				if(a.x>=0 && a.x<9 && a.y>=0 && a.y<9&&!mark[a.x][a.y]&& map[a.x][a.y] == 0){
					mark[a.x][a.y] = true;
					path[in] = a;
					in++;
				}
				if(b.x>=0 && b.x<9 && b.y>=0 && b.y<9&&!mark[b.x][b.y] && map[b.x][b.y] == 0){
					mark[b.x][b.y] = true;
					path[in] = b;
					in++;
				}
				if(c.x>=0 && c.x<9 && c.y>=0 && c.y<9 && !mark[c.x][c.y] && map[c.x][c.y] == 0){
					mark[c.x][c.y] = true;
					path[in] = c;
					in++;
				}
				if(d.x>=0 && d.x<9 && d.y>=0 && d.y<9 && !mark[d.x][d.y] && map[d.x][d.y] == 0){
					mark[d.x][d.y] = true;
					path[in] = d;
					in++;
				}
				p_ind++;
			}
		}
		// Follows the parent indices back, so the list runs from the target to the selected cell
		// and, being breadth-first, has the fewest steps.
		ArrayList<MyPoint> r = new ArrayList<MyPoint>();
		if(endP != null){
			r.add(endP);
			while(endP.p != -1){
				endP = path[endP.p];
				r.add(endP);
			}
		}
		return r;
	}
}
