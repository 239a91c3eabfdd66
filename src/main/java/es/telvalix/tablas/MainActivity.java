/*
 * Runs a five-question multiplication quiz. onCreate picks a layout by screen diagonal, then
 * builds five Preguntas, each with a product of two factors from the level's range and two
 * distractors, and puts the product on a random button. loadQuestion shows question i, restarts
 * the 16-second Timer and attaches click listeners. A press colours the buttons and calls
 * nextQuestion after a one-second pause, while a timeout counts as wrong and calls it at once.
 * nextQuestion advances i, and at i == 5 endQuiz sends the tallies to Resultados; the fields i,
 * answer, pulsado and paso are shared on the main thread.
 */
package es.telvalix.tablas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	
	  /**
	   * Countdown for each question, created once in onCreate and started again by every
	   * loadQuestion; nextQuestion cancels it before the next start.
	   */
	  Timer cdTimer;
	  /**
	   * The one-second pause after an answer, which then calls nextQuestion.
	   */
	  CountDownTimer espera;
	  int correctAnswers = 0;
	  int wrongAnswers = 0;
	  /**
	   * Slot 1 to 3 of the correct button for the question on screen, copied from getBuena in
	   * loadQuestion and read by the click listeners when they fire.
	   */
	  int answer = 0;
	  /**
	   * Index of the current question, 0 to 4; when it reaches 5, loadQuestion calls endQuiz. The
	   * for loops in onCreate declare their own i, which hides this field, so they leave it at 0.
	   */
	  int i = 0;
	  /**
	   * Seconds counter for the current question: loadQuestion resets it to 1, and each Timer tick
	   * shows it and then raises it by one.
	   */
	  int paso = 0;
	  long score = 0;
	  Button answer1;
	  Button answer2;
	  Button answer3;
	  Button answer4;
	  TextView pointCounter;
	  TextView timeCounter;
	  TextView questionNumber;
	  TextView question;
	  TextView capital;
	  ProgressBar bar;
	  ImageView foto;
	  /**
	   * True once a button has been pressed for the current question; Timer.onFinish checks it, so
	   * a timeout during the pause after an answer adds no second count and no second
	   * nextQuestion.
	   */
	  boolean pulsado;
	  long points;
	  private DB dbCapitales;
	  private SQLiteDatabase db;
	  
		  // tiempo de la cuenta atrás y de cada intervalo en milisegundos
		  long startTime = 16000;
		  long interval = 1000;
		  
		  /**
		   * onCreate fills indices 0 to 4 and loadQuestion reads only those, since i == 5 ends the
		   * quiz.
		   */
		  Preguntas[] preguntas = new Preguntas[10];

		  
		  
		  private SoundManager sonido;
		  /**
		   * Sound id returned by SoundManager.load, reused for every warning tick of every
		   * countdown.
		   */
		  int tic;
		  
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  	  
		
       super.onCreate(savedInstanceState);

       // Definimos un objeto de DisplayMetrics
       DisplayMetrics dm = new DisplayMetrics();

       getWindowManager().getDefaultDisplay().getMetrics(dm);

       // Recogemos la altura y la anchura
       int altura = dm.heightPixels;
       int anchura = dm.widthPixels;

       // Calculamos las pulgadas de la pantalla
       float x = anchura/dm.xdpi;
       // Pixels divided by dots per inch gives each side in inches, e.g. 1080 px at 480 dpi is
       // 2.25 in.
       float y = altura/dm.ydpi;

       // Pythagoras over the two sides gives the diagonal: sides of 2.25 and 4 in give about 4.59
       // in, which selects the smaller layout below.
       double pulgadas = Math.sqrt((x*x)+(y*y));
		
       // The launching Intent must carry extras with an int nivel; levels 1 and 2 set the factor
       // range below.
       int nivel = getIntent().getExtras().getInt("nivel");
 
        // Diagonals of 5 inches or more get activity_main and smaller ones activity_mainsingif;
        // both layouts must contain every view id looked up in this class.
        if (pulgadas >= 5.0) {
        	setContentView(R.layout.activity_main);
        	Log.w("MiApp", "Pulgadas: " + pulgadas);
        	
        } else {
        	setContentView(R.layout.activity_mainsingif);
        	Log.w("MiApp", "Pulgadas: " + pulgadas);
        	
        }
        
        sonido = new SoundManager(this);
    	tic = sonido.load(R.raw.tic);
		
        
        	int a = 0;
        	int b = 0;
        	
        	// (int)(Math.random() * b + a) lies in a to a + b - 1: with a = 1 and b = 5 the value
        	// before the cast is in [1, 6), so level 1 draws 1 to 5 and level 2 draws 1 to 10.
        	if (nivel == 1) {
		      	a = 1;
				b = 5;
        	}
        	// Each array gets five values that are distinct within it: valores1 and valores2 hold
        	// the two factors of each question, malas1 and malas2 the starting distractors.
        	int[] valores1 = new int[5];
		  	int[] valores2 = new int[5];
		  	int[] malas1 = new int[5];
		  	int[] malas2 = new int[5];

	  	
	  	if (nivel == 2) {
	      	a = 1;
			b = 10;
	  	}
		      	
	  valores1[0] =  (int) (Math.random() * b + a);
	  
	  // Draws slot i and compares it with every earlier slot; on a repeat, i-- followed by the
	  // loop's i++ redraws the same slot. The array therefore ends with five distinct values,
	  // which at level 1 is always a shuffle of 1 to 5.
	  for (int i=1; i<5; i++) {  
	     valores1[i] = (int) (Math.random() * b + a);

	     // si el valor ya está repetido se vuelve a generar
	     int j,k;
	     loop:
	     for (j=0,k=i;j<k;j++) {
	         if (valores1[k] == valores1[j]) {  
	             i--;
	  break loop;
	         }
	     }
	  }
	  
	  valores2[0] =  (int) (Math.random() * b + a);
	  
	  // Same distinct-draw loop as for valores1; the two arrays are not compared with each other,
	  // so a question can be 3 x 3.
	  for (int i=1; i<5; i++) {    
	     valores2[i] = (int) (Math.random() * b + a);

	     int j,k;
	     loop: 
	     for (j=0,k=i;j<k;j++) {
	         if (valores2[k] == valores2[j]) {  
	                            i--;
	                            break loop;
	         }
	     }
	  }


	  
	  // Only the five questions that are used get objects; slots 5 to 9 stay null.
	  for (int i=0;i<5;i++) {    
		     preguntas[i] = new Preguntas();
	  }
	  

	  // Distractor seeds are plain draws from the factor range, not products; only the ones that
	  // clash are redrawn as products in the loop below.
	  malas1[0] =  (int) (Math.random() * b + a);
	  
	  for (int i=1; i<5; i++) {       
		     malas1[i] = (int) (Math.random() * b + a);

		     int j,k;
		     loop:
		     for (j=0,k=i;j<k;j++) {
		         if (malas1[k] == malas1[j]) {  
		             i--;
		             break loop;
		         }
		     }
		  }
	  
	  malas2[0] =  (int) (Math.random() * b + a);
	  
	  for (int i=1; i<5; i++) {       
		     malas2[i] = (int) (Math.random() * b + a);

		     int j,k;
		     loop:
		     for (j=0,k=i;j<k;j++) {
		         if (malas2[k] == malas2[j]) {  
		             i--;
		             break loop;
		         }
		     }
		  }
	  
	  // rand is 1, 2 or 3 and picks the button that gets the correct product; the two distractors
	  // fill the other two buttons in order.
	  for (int i=0;i<5;i++) {
		  int rand =  (int) (Math.random() * 3 + 1);
		  
		  int numero1 = malas1[i];
		  int numero2 = malas2[i];
		  // The correct answer, e.g. factors 3 and 4 give mult 12.
		  int mult = valores1[i]*valores2[i];
		  boolean loop = true;
		  // Repeats while the two distractors are equal or one is the product. Each pass gives every
		  // clash up to three redraws, each a product of two factors.
		  while (loop) {
		    
		      if (numero1==numero2) {
		          numero2 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero1==numero2) {
		    	  numero2 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero1==numero2) {
		    	  numero2 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero1==mult) {
		    	  numero1 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero1==mult) {
		    	  numero1 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero1==mult) {
		    	  numero1 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero2==mult) {
		    	  numero2 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero2==mult) {
		    	  numero2 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      if (numero2==mult) {
		    	  numero2 = (int) (Math.random() * b + a)*(int) (Math.random() * b + a);
		      }
		      // With mult at least 1 the first test is the same as numero1 == numero2.
		      if ((numero1*mult==numero2*mult) || numero1==mult || numero2==mult)
		          {
		    	  loop = true;
		    	  }

		      else
		          {
		          loop= false;
		    	  }
		  }
		  
		  // Example: factors 3 and 4, distractors 5 and 2 and rand 2 give buttons 5, 12, 2 with
		  // buena 2.
		  if (rand==1) {
			  preguntas[i].setResUno(String.valueOf(valores1[i]*valores2[i]));
			  preguntas[i].setResDos(String.valueOf(numero1));
			  preguntas[i].setResTres(String.valueOf(numero2));
			  preguntas[i].setBuena(1);
		  }
		  
		  if (rand==2) {
		  	  preguntas[i].setResUno(String.valueOf(numero1));
			  preguntas[i].setResDos(String.valueOf(valores1[i]*valores2[i]));
			  preguntas[i].setResTres(String.valueOf(numero2));
			  preguntas[i].setBuena(2);
	      }
		  
		  if (rand==3) {
			  preguntas[i].setResUno(String.valueOf(numero1));
			  preguntas[i].setResDos(String.valueOf(numero2));
			  preguntas[i].setResTres(String.valueOf(valores1[i]*valores2[i]));
			  preguntas[i].setBuena(3);
		  }
		  
		  // Prompt text such as "3 x 4", shown by loadQuestion in the capital TextView.
		  preguntas[i].setCapital(valores1[i] + " x " + valores2[i]);
		  

        }

        
	
		  // Progress is set to paso: 1 when each question loads, then one step higher on each
		  // tick.
		  bar = findViewById(R.id.progressbar);
		  bar.setIndeterminate(false); // this gives progress bar within limits
		  		  
		  // creación del Timer de cada pregunta
		  cdTimer = new Timer(startTime, interval);
		  
		  	  
		  answer1 = findViewById(R.id.answer1);
		  answer2 = findViewById(R.id.answer2);
		  answer3 = findViewById(R.id.answer3);
		  capital = findViewById(R.id.capital);
		              
		  // Must come after the questions, bar, timer and buttons are set up, since it reads all
		  // of them.
		  loadQuestion();
		  
		  
		  	    	  // Look up the AdView as a resource and load a request.
		    	      AdView adView = this.findViewById(R.id.adView);
		    	      AdRequest adRequest = new AdRequest.Builder().build();
		    	      adView.loadAd(adRequest);
		         
		  
		 
	}
	
	 
	  /**
	   * Resets paso and the bar first, so the quiz end and every new question start from 1. The
	   * listeners are replaced for each question but read the field answer at click time, so they
	   * always judge the question on screen.
	   */
	  public void loadQuestion() {
		  	paso = 1;
			bar.setProgress(paso);
				    if(i == 5) {
				      endQuiz();
				    } else {
				      
				    	// Cleared before the countdown starts, so this question can time out.
				    	pulsado = false;
				    	cdTimer.start();
					  TextView info = findViewById(R.id.info);
				      info.setText(getResources().getString(R.string.pregunta) + " " +(i+1) + " "+ getResources().getString(R.string.de) +" 5");				      
					  answer = (preguntas[i].getBuena());
					  answer1.setText(preguntas[i].getResUno());
				      answer2.setText(preguntas[i].getResDos());
				      answer3.setText(preguntas[i].getResTres());
				      capital.setText(preguntas[i].getCapital());
				      
				      answer1.setBackgroundColor(Color.LTGRAY);
				      answer2.setBackgroundColor(Color.LTGRAY);
				      answer3.setBackgroundColor(Color.LTGRAY);
				        
				      // The previous press disabled all three buttons; they are enabled again for
				      // the new question.
				      answer1.setEnabled(true);
				      answer2.setEnabled(true);
				      answer3.setEnabled(true);
				      
				      // Each listener first disables all three buttons so that only one press per
				      // question counts. It then scores the press, colours the buttons and starts
				      // the one-second pause espera, whose onFinish calls nextQuestion.
				      answer1.setOnClickListener(new View.OnClickListener() {
				        	public void onClick(View v) {
				       	answer1.setEnabled(false);
				        	answer2.setEnabled(false);
				        	answer3.setEnabled(false);
				        	if(answer == 1) {
				        		
				        		correctAnswers++;
				        		answer1.setBackgroundColor(Color.GREEN);
				        		espera = new CountDownTimer(1000, 1000) {
							         
					     			public void onTick(long millisUntilFinished) {
					     				  
					      			}
					      			public void onFinish() {
					      				nextQuestion();
					      				
					      			}
					      		}.start();
				        		
				      		
				        	} else {
					        			// Wrong pick: the pressed button turns red and the button
					        			// numbered answer turns green, so the player sees the
					        			// right product during the pause.
					        			wrongAnswers++;
					        			answer1.setBackgroundColor(Color.RED);
				            if (answer==1) {
				            	answer1.setBackgroundColor(Color.GREEN);
				            }
				            if (answer==2) {
				            	answer2.setBackgroundColor(Color.GREEN);
				            }
				            if (answer==3) {
				            	answer3.setBackgroundColor(Color.GREEN);
				            }
				            espera = new CountDownTimer(1000, 1000) {
						          
						      	public void onTick(long millisUntilFinished) {
						      		
						      	}
						      	public void onFinish() {				      		
						      		nextQuestion();
						      				      		
						      	}
						      }.start();
				        	}
					        // If the countdown ends during the pause, Timer.onFinish sees this
					        // flag and skips its own wrongAnswers++ and nextQuestion.
					        pulsado = true;
			        	}
			      });
					  
					  
				        // Same flow as the first button's listener, with slot 2 as the correct
				        // one.
				        answer2.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				            	answer1.setEnabled(false);
					        	answer2.setEnabled(false);
					        	answer3.setEnabled(false);
				            	if(answer == 2) {
				            		correctAnswers++;
				            		answer2.setBackgroundColor(Color.GREEN);
				            		espera = new CountDownTimer(1000, 1000) {
								         
						      			public void onTick(long millisUntilFinished) {
						      				  
						      			}
						      			public void onFinish() {
						      				nextQuestion();
						      				
						      			}
						      		}.start();
							 
							    
					              		
					        	} else {
				        			wrongAnswers++;
				        			answer2.setBackgroundColor(Color.RED);
				            		if (answer==1) {
				            			answer1.setBackgroundColor(Color.GREEN);
				                	}
				            		if (answer==2) {
				            			answer2.setBackgroundColor(Color.GREEN);
				                		}
				            		if (answer==3) {
				            			answer3.setBackgroundColor(Color.GREEN);
				                		}
				            		espera = new CountDownTimer(1000, 1000) {
										         
						      			public void onTick(long millisUntilFinished) {
						      				  
						      			}
						      			public void onFinish() {
							        		nextQuestion();
						      				
						      			}
						      		}.start();
				        			
								    
					             
				        		
				        	}
				        	pulsado = true;
				            
				            
				        }
				      });
				      
				      // Same flow again, with slot 3 as the correct one.
				      answer3.setOnClickListener(new View.OnClickListener() {
				          public void onClick(View v) {
				          	answer1.setEnabled(false);
				        	answer2.setEnabled(false);
				        	answer3.setEnabled(false);
				          	if(answer == 3) {
				          		correctAnswers++;
				          		answer3.setBackgroundColor(Color.GREEN);
				          		espera = new CountDownTimer(1000, 1000) {
								         
						      			public void onTick(long millisUntilFinished) {
						      				  
						      			}
						      			public void onFinish() {
						      				nextQuestion();
				      				
						      			}
						      		}.start();
							 
							    
				              		
				        	} else {
				        			wrongAnswers++;
				        			answer3.setBackgroundColor(Color.RED);
				            		if (answer==1) {
				            			answer1.setBackgroundColor(Color.GREEN);
				                	}
				            		if (answer==2) {
				            			answer2.setBackgroundColor(Color.GREEN);
				                		}
				            		if (answer==3) {
				            			answer3.setBackgroundColor(Color.GREEN);
				                		}
				            		espera = new CountDownTimer(1000, 1000) {
										         
						      			public void onTick(long millisUntilFinished) {
						      				  
						      			}
						      			public void onFinish() {
							        		nextQuestion();
						      				
						      			}
						      		}.start();
				        			
								    
					             
				              		
				        	}
				        	pulsado = true;
				              
				              
				          }
				      });
				    }}
	  
	  /**
	   * One question's countdown, 16 s with a tick each second as set in onCreate. Each tick
	   * updates the clock text and the bar, and the finish counts an unanswered question as wrong.
	   */
	  public class Timer extends CountDownTimer {
	      public Timer(long startTime, long interval) {
	          super(startTime, interval);
	      }
	 
	      @Override
	      public void onFinish() {
	    	  
	    	  // el tiempo para la pregunta ha finalizado
	    	  
	          // An answered question moves on through its own one-second pause.
	          if (!pulsado) {
	        	  // A timeout counts as wrong and moves on at once, with no pause.
	        	  wrongAnswers++;
	        	  nextQuestion();
	          }
	      }
	      @Override
	      public void onTick(long millisUntilFinished) {
	    	  
	    	  // aumentar tiempo transcurrido para la pregunta
	    	  
	    	  TextView tiempo = findViewById(R.id.tiempo);
	    	  // Shows the counter with two apostrophes, e.g. paso 7 shows 7''.
	    	  tiempo.setText(String.valueOf(paso)+"''");
	    	  // For paso 10 through 15, each tick schedules the tic sound 800 ms later, a warning
	    	  // that the 16 s limit is near.
	    	  if ((paso>=10) && (paso<=15) ){  	    		
		    	  
	    		  // sonando el reloj antes de que finalice el tiempo
	    		  
	    		  playSound_Delayed(tic, 800);

	    	   }
	          // Post-increment: the bar gets the value just shown, then paso rises for the next
	          // tick.
	          bar.setProgress(paso++);
	    	  // onDestroy sets i to 10, so a tick that arrives after that cancels the countdown
	    	  // and calls endQuiz.
	    	  if (i>=10) {
	    		cdTimer.cancel();
	    	    endQuiz();
	    	  }
	      }
	  }
	  
	  //Play a soundresource with a delay
	    private void playSound_Delayed(final int sound, final long millisec) 
	    {
	        // The Handler uses the calling thread's looper, here the main thread from onTick. The
	        // first run, called directly, only posts the runnable again after millisec; the second
	        // run plays the sound, so a call with 800 plays it 0.8 s later. postDelayed returns
	        // false if the looper is quitting, and that is only logged.
	        final Handler mHandler = new Handler();
	        final Runnable mAction = new Runnable() {
	            int counter = 0;
	            public void run() {
	                counter++;
	                if (counter == 1) {
	                    if (!mHandler.postDelayed(this, millisec)) { //making it loop one more time!
	                        System.err.println("playSound_Delayed::mHandler.postAtTime FAILED!");
	                    }
	                } else {
	                	sonido.play(sound);
	                }
	            }       
	        };
	        mAction.run();
	    }

	  public void nextQuestion() {
		  
		  
		  // Adds this question's points to the running score that endQuiz passes on, then moves to
		  // the next index.
		  score += points;
		  i++;
		  
		  // Stops the finished question's countdown so its remaining ticks and finish do not run
		  // once loadQuestion starts it again.
		  cdTimer.cancel(); // quitar timer
		  loadQuestion(); // cargar sig pregunta
	  }

  
  	  @Override
  	  public boolean onKeyDown(int keyCode, KeyEvent event) 
          {
              // Back asks for confirmation: OK finishes the activity and Cancel just closes the
              // dialog. Returning true consumes the key, so the default back action does not also
              // run.
              if (keyCode == KeyEvent.KEYCODE_BACK) 
              {
    new AlertDialog.Builder(MainActivity.this)
    .setIcon(android.R.drawable.ic_dialog_alert)
    .setTitle(getResources().getString(R.string.salir))
    .setMessage(getResources().getString(R.string.seguro))
    .setNegativeButton(android.R.string.cancel, null)
    .setPositiveButton(android.R.string.ok,
    new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which){
    finish(); 

    }
    })
    .show();
    return true;

    }
    return super.onKeyDown(keyCode, event);
    }

	   public void endQuiz() {
	        // Passes the tallies to Resultados as extras, correctAnswers and wrongAnswers as int
	        // and score as long; finish takes the quiz off the back stack.
	        Intent intent = new Intent(this, Resultados.class);
	        intent.putExtra("correctAnswers", correctAnswers);
	        intent.putExtra("wrongAnswers", wrongAnswers);
	        intent.putExtra("score", score);
	        startActivity(intent);
	        finish();
	      }
	 
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Inflate the menu; this adds items to the action bar if it is present.
		 getMenuInflater().inflate(R.menu.activity_main, menu);
		 return true;
	 }
	 
	 @Override
	 public void onDestroy(){
	     super.onDestroy();
	     // Stops the countdown and any pause after an answer, so nothing runs after destruction.
	     cdTimer.cancel();
	     if (espera != null) espera.cancel();
	     i=10;
	     finish();
	 }
	 
}
